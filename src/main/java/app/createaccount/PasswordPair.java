/*
 * A password and its confirmation kept as one Serializable value, so a password FieldModel can
 * carry both through Parcel.writeValue and PasswordValidator can compare them.
 */
package app.createaccount;

import java.io.Serializable;

/**
 * A password and its confirmation, as typed.
 */
public class PasswordPair implements Serializable {

    private final String password;
    private final String confirmPassword;

    public PasswordPair(String password, String confirmPassword) {
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }
}
