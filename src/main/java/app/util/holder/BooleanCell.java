/*
 * Mutable box for one boolean, letting several references share and change the same flag.
 */
package app.util.holder;

public class BooleanCell {

    public boolean value;

    public BooleanCell(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
