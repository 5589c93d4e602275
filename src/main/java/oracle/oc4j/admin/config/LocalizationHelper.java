package oracle.oc4j.admin.config;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized Message retrieval.
 */
public class LocalizationHelper {
    private ResourceBundle _resourceBundle = null;

    /**
     * Constructor.
     */
    public LocalizationHelper() {
        // The bundle is resolved once per helper, for the default locale at construction. A
        // missing bundle throws MissingResourceException.
        _resourceBundle = ResourceBundle.getBundle("oracle.oc4j.admin.Messages", Locale.getDefault());
    }

    /**
     * Returns the localized message identified by name.
     *
     * @param name The name of the message to retrieve;
     * @return The message.
     */
    public String getMessage(String name) {
        // An unknown key throws MissingResourceException. The text is not passed through
        // MessageFormat, so braces and apostrophes appear literally.
        return _resourceBundle.getString(name);
    }

    /**
     * Returns the localized message identified by name with some
     * parameters inserted.
     *
     * @param name The name of the message to retrieve;
     * @param param The parameter to be replaced in message.
     * @return The formatted message.
     */
    public String getMessage(String name, String param) {
        String params[] = new String[1];
        
        params[0] = param;
        return getMessage(name, params);
    }

    /**
     * Returns the localized message identified by name with two
     * parameters inserted.
     *
     * @param name The name of the message to retrieve;
     * @param param0 The parameter to be replaced in message.
     * @param param1 The parameter to be replaced in message.
     * @return The formatted message.
     */
    public String getMessage(String name, String param0, String param1) {
        String params[] = new String[2];
        
        params[0] = param0;
        params[1] = param1;
        return getMessage(name, params);
    }

    /**
     * Returns the localized messaged identified by name with several
     * parameters inserted.
     *
     * @param name The name of the message to retrieve.
     * @param params Contains all the parameters to be replaced in message.
     * @return The formatted messaged.
     */
    public String getMessage(String name, String[] params) {
        // {0}, {1} and so on are replaced in order, and a literal apostrophe must be written as
        // ''. For example, "Directory {0} exists" with "/oh/j2ee/a" gives "Directory /oh/j2ee/a
        // exists".
        String message = _resourceBundle.getString(name);

        return MessageFormat.format(message, params);
    }
}
