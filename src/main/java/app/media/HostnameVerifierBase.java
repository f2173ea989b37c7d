package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

/**
 * Checks a host name against a certificate's common name and DNS subject alternatives. A leading
 * "*" in the first label of a name matches any prefix of the host's first label, but not in IP
 * addresses or in two-label names; with strict set, the wildcard spans one label only.
 */
public abstract class HostnameVerifierBase {

    public abstract void verify(String host, String[] cns, String[] subjectAlts) throws SSLException;

    public static void verifyHostname(String host, String[] cns, String[] subjectAlts, boolean strict) throws SSLException {
        List<String> names = new ArrayList<>();
        if (cns != null && cns.length > 0 && cns[0] != null) {
            names.add(cns[0]);
        }
        if (subjectAlts != null) {
            for (String subjectAlt : subjectAlts) {
                if (subjectAlt != null) {
                    names.add(subjectAlt);
                }
            }
        }
        if (names.isEmpty()) {
            throw new SSLException("Certificate for <" + host + "> doesn't contain CN or DNS subjectAlt");
        }
        String hostName = host.trim().toLowerCase(Locale.ROOT);
        StringBuilder tried = new StringBuilder();
        for (String name : names) {
            String cn = name.toLowerCase(Locale.ROOT);
            tried.append(" <").append(cn).append('>');
            String[] parts = cn.split("\\.");
            boolean wildcard = parts.length >= 3 && parts[0].endsWith("*") && !isIpAddress(hostName);
            boolean match;
            if (wildcard) {
                String prefix = parts[0].substring(0, parts[0].length() - 1);
                String suffix = cn.substring(parts[0].length());
                match = hostName.startsWith(prefix) && hostName.length() >= prefix.length()
                        && hostName.substring(prefix.length()).endsWith(suffix);
                if (match && strict) {
                    match = countDots(hostName) == countDots(cn);
                }
            } else {
                match = hostName.equals(cn);
            }
            if (match) {
                return;
            }
        }
        throw new SSLException("hostname in certificate didn't match: <" + host + "> !=" + tried);
    }

    public static boolean isIpAddress(String host) {
        return host.matches("[0-9.]+") || host.indexOf(':') >= 0;
    }

    public static int countDots(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }
}
