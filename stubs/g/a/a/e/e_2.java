// Stand-in for an ad-consent SDK whose names are shrunken (form error), not the real library.
package g.a.a.e;

public class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
