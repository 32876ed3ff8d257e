/*
 * Holds one comment as two public strings: the commenter's name and the comment text.
 */
package Constructer;

public class CmtContruct {

    public String namecmt, contcmt;

    public CmtContruct(String namecmt, String contcmt) {
        this.namecmt = namecmt;
        this.contcmt = contcmt;
    }
}
