/*
 * Wraps a single boolean in an object so a change made through one reference is seen by every
 * holder of it.
 */
package app.util.holder;

public class BooleanHolder {

    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
