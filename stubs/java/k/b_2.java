// Stand-in for the update-dialog library, which no registry serves: the update settings of
// o.b_2, chiefly the folder the apk is downloaded to.
package k;

public class b_2 {

    public String savePath;
    public boolean h;
    public boolean d;

    /** apk 的保存目录 */
    public void b(String path) {
        savePath = path;
    }

    /** 只记下，对话框不用它 */
    public void h(boolean value) {
        h = value;
    }

    /** 只记下，对话框不用它 */
    public void d(boolean value) {
        d = value;
    }
}
