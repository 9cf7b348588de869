// Stand-in for the app's key holder, which the first commit does not hold: the password that the app
// and its web service share for JNCryptor. The stand-in service in stubs/server uses the same one.
package core.security.keys;

public class CryptoKeys {
    public static final String cryptorPassword = "hweb-standin-shared-secret";
}
