/*
 * Mutable box for one int, read and changed through the public field or the accessors.
 */
package app.util.holder;

public class IntCell {

    public int value;

    public IntCell(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
