/*
 * Mutable box for one String reference, which may be null and can be swapped in place.
 */
package app.util.holder;

public class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
