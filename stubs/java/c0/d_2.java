// A plain stand-in for the consent SDK's request parameters, no network.
package c0;

public class d_2 {
    final boolean underAgeOfConsent;

    d_2(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static class a_2 {
        private boolean underAgeOfConsent;

        /** Tags the user as under the age of consent. */
        public a_2 b(boolean underAge) {
            underAgeOfConsent = underAge;
            return this;
        }

        /** Builds the parameters. */
        public d_2 a() {
            return new d_2(underAgeOfConsent);
        }
    }
}
