// Stand-in for an ad-consent SDK whose names are shrunken (request parameters), not the real library.
package g.a.a.e;

public class d {
    /** The user is under the age of consent. */
    public final boolean underAge;

    private d(boolean underAge) {
        this.underAge = underAge;
    }

    public static class a {
        private boolean underAge;

        public a b(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public d a() {
            return new d(underAge);
        }
    }
}
