package com.welvatec.hwebcommunicator.util.general;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, "@", and a domain with a dot.
 */
public class EmailValidator {

    public static EmailValidator instance;

    public final Pattern pattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static EmailValidator getInstance() {
        if (instance == null) {
            instance = new EmailValidator();
        }
        return instance;
    }

    public boolean validate(String email) {
        // A null address gives false instead of throwing.
        return email != null && pattern.matcher(email).matches();
    }
}
