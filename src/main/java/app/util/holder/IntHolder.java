/*
 * Shares one changeable int among all code that holds the same instance.
 */
package app.util.holder;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
