// Stand-in for the update-dialog library, which no registry serves: the look of o.b_2's
// dialog (its logo, the update button's background and both buttons' texts).
package k;

public class a_2 {

    public String type;
    public int logo;
    public int buttonBackground;
    public String updateText = "立即更新";
    public CharSequence cancelText = "以后再说";

    /** 样式名，只记下 */
    public void a(String uiType) {
        type = uiType;
    }

    public void k(int logoRes) {
        logo = logoRes;
    }

    public void h(int backgroundRes) {
        buttonBackground = backgroundRes;
    }

    public void e(String text) {
        updateText = text;
    }

    public void a(CharSequence text) {
        cancelText = text;
    }
}
