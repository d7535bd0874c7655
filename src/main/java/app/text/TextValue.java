/*
 * Mutable holder for one string, kept in a public field that starts empty and is then set by the
 * constructor.
 */
package app.text;

public class TextValue {

    public String text = "";

    public TextValue(String s) {
        this.text = s;
    }

}
