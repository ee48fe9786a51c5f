/**
 * Supplies the application's user-facing texts in English, French or German, chosen by one shared
 * static language code. Every getter and translator reads that code through getLanguage on each
 * call, so setLanguage must run before any text is requested; until then the code is the empty
 * string, and every message getter returns "". The get methods return whole fixed messages. The
 * translate methods map a known English key, compared after lower-casing and trimming, to its word
 * in the current language, and otherwise hand back their argument. Codes are compared exactly, so
 * "EN" or "fr-FR" match no branch.
 */
public final class LocalizedStrings {
    /**
     * Public and static, so it can be written directly as well as through setLanguage; a null
     * value makes every lookup method below throw NullPointerException at its first equals call.
     */
    public static String language = "";

    /**
     * The three language checks are independent ifs, but since the codes differ at most one of
     * them assigns; any other code leaves the empty string.
     */
    public static String getBluetoothMessage() {
        String bluetoothMsg = "";
        if (getLanguage().equals("en")) {
            bluetoothMsg = "This application requires that Bluetooth is activated on your mobile.\n\nIf this is the case, ignore this message and continue.\n\nOtherwise, exit the application, activate Bluetooth, then start again the program.";
        }
        if (getLanguage().equals("fr")) {
            bluetoothMsg = "Cette application nécessite que Bluetooth soit activé sur votre mobile.\n\nSi c'est le cas, ignorez ce message et continuez.\n\nSinon, quittez l'application, activez Bluetooth, puis relancez le programme.";
        }
        if (getLanguage().equals("de")) {
            bluetoothMsg = "Diese Anwendung erfordert, dass Bluetooth auf Ihrem Handy aktiviert ist.\n\nWenn es der Fall ist, diese Mitteilung ignorieren.\n\nSonst, verlassen Sie die Anwendung, aktivieren Sie Bluetooth, und das Programm neustarten.";
        }
        return bluetoothMsg;
    }

    /**
     * Title for the Bluetooth state, using the same selection scheme and returning "" for an
     * unknown code.
     */
    public static String getBluetoothStateTitle() {
        String bluetoothTitle = "";
        if (getLanguage().equals("en")) {
            bluetoothTitle = "Bluetooth State";
        }
        if (getLanguage().equals("fr")) {
            bluetoothTitle = "Statut bluetooth";
        }
        if (getLanguage().equals("de")) {
            bluetoothTitle = "Bluetooth Zustand";
        }
        return bluetoothTitle;
    }

    /**
     * In English mode, or when the key is unknown, the argument is returned exactly as passed,
     * untrimmed and in its own case. A null label throws NullPointerException only in French or
     * German mode, since the English branch never reads it.
     */
    public static String translateButton(String lbl) {
        if (getLanguage().equals("en")) {
        }
        if (getLanguage().equals("fr")) {
            // Checks run in sequence without else, so later checks see the already translated
            // label; none of the translated words lower-cases to a later key, so at most one
            // replacement happens. Example: " OK " becomes "Ok".
            if (lbl.toLowerCase().trim().equals("ok")) {
                lbl = "Ok";
            }
            if (lbl.toLowerCase().trim().equals("back")) {
                lbl = "Retour";
            }
            if (lbl.toLowerCase().trim().equals("exit")) {
                lbl = "Quitter";
            }
            if (lbl.toLowerCase().trim().equals("stop")) {
                lbl = "Stop";
            }
            if (lbl.toLowerCase().trim().equals("start")) {
                lbl = "Démarrer";
            }
            if (lbl.toLowerCase().trim().equals("about")) {
                lbl = "A propos";
            }
            if (lbl.toLowerCase().trim().equals("test")) {
                lbl = "Tester";
            }
            if (lbl.toLowerCase().trim().equals("continue")) {
                lbl = "Continuer";
            }
            if (lbl.toLowerCase().trim().equals("report")) {
                lbl = "Rapport";
            }
        }
        // Same keys as the French branch. Example: with language "de", lbl "  Back " trims and
        // lowers to "back" and becomes "Zurück"; no later check matches "zurück", so "Zurück" is
        // returned.
        if (getLanguage().equals("de")) {
            if (lbl.toLowerCase().trim().equals("ok")) {
                lbl = "Ok";
            }
            if (lbl.toLowerCase().trim().equals("back")) {
                lbl = "Zurück";
            }
            if (lbl.toLowerCase().trim().equals("exit")) {
                lbl = "Verlassen";
            }
            if (lbl.toLowerCase().trim().equals("stop")) {
                lbl = "Stop";
            }
            if (lbl.toLowerCase().trim().equals("start")) {
                lbl = "Starten";
            }
            if (lbl.toLowerCase().trim().equals("about")) {
                lbl = "Infos";
            }
            if (lbl.toLowerCase().trim().equals("test")) {
                lbl = "Prüfen";
            }
            if (lbl.toLowerCase().trim().equals("continue")) {
                lbl = "Weiter";
            }
            if (lbl.toLowerCase().trim().equals("report")) {
                lbl = "Bericht";
            }
        }
        return lbl;
    }

    /**
     * Only "brand" and "model" are translated, with the same compare-and-replace rule as
     * translateButton; any other label, and every label in English mode, is returned unchanged.
     */
    public static String translateDeviceLabel(String lbl) {
        if (getLanguage().equals("en")) {
        }
        if (getLanguage().equals("fr")) {
            if (lbl.toLowerCase().trim().equals("brand")) {
                lbl = "Marque";
            }
            if (lbl.toLowerCase().trim().equals("model")) {
                lbl = "Modèle";
            }
        }
        if (getLanguage().equals("de")) {
            if (lbl.toLowerCase().trim().equals("brand")) {
                lbl = "Marke";
            }
            if (lbl.toLowerCase().trim().equals("model")) {
                lbl = "Model";
            }
        }
        return lbl;
    }

    /**
     * The notice names the buttons by the words translateButton gives for "test" and "report" in
     * the same language, for example "Prüfen" and "Bericht" in German, so changing those labels
     * means changing this text too.
     */
    public static String getInternetNotice() {
        String notice = "";
        if (getLanguage().equals("en")) {
            notice = "To finalize the test, an Internet connection is necessary.\n\n1. To test the connection choose \"Test\".\n\n2. To test the connection and send us a report choose \"Report\".";
        }
        if (getLanguage().equals("fr")) {
            notice = "Pour finaliser le test, une connexion internet est nécessaire.\n\n1. Pour tester la connection choisissez \"Tester\".\n\n2. Pour tester la connection et nous envoyer les resultats choisissez \"Rapport\".";
        }
        if (getLanguage().equals("de")) {
            notice = "Um den Test abzuschließen ist eine Internetverbindung notwendig.\n\n1. Um die Verbindung zu testen wählen Sie \"Prüfen\".\n\n2. Um die Verbindung zu testen und uns die Ergebnisse zu senden, wählen Sie \"Bericht\".";
        }
        return notice;
    }

    /**
     * Prompt asking for the phone's details; empty for an unrecognized language.
     */
    public static String getPhoneInfoPrompt() {
        String prompt = "";
        if (getLanguage().equals("en")) {
            prompt = "Please enter informations about your mobile phone";
        }
        if (getLanguage().equals("fr")) {
            prompt = "Veuillez entrer les informations de votre téléphone mobile";
        }
        if (getLanguage().equals("de")) {
            prompt = "Geben Sie bitte die Informationen Ihres Handy";
        }
        return prompt;
    }

    /**
     * Keys are lower case, so a caller's "Waiting response" matches "waiting response".
     * "receiving" and "download" map to the same word in each language. Any other status passes
     * through untranslated.
     */
    public static String translateStatus(String sts) {
        if (getLanguage().equals("en")) {
        }
        // Eight keys are checked in order; each replacement lower-cases to a string that is not a
        // later key, so one input maps to at most one output, and unknown statuses come back as
        // given, untrimmed.
        if (getLanguage().equals("fr")) {
            if (sts.toLowerCase().trim().equals("progress")) {
                sts = "Progression";
            }
            if (sts.toLowerCase().trim().equals("sending report")) {
                sts = "Envoye";
            }
            if (sts.toLowerCase().trim().equals("waiting response")) {
                sts = "Attente réponse";
            }
            if (sts.toLowerCase().trim().equals("receiving")) {
                sts = "Réception";
            }
            if (sts.toLowerCase().trim().equals("download")) {
                sts = "Réception";
            }
            if (sts.toLowerCase().trim().equals("received")) {
                sts = "Reçu";
            }
            if (sts.toLowerCase().trim().equals("sent")) {
                sts = "Envoyé";
            }
            if (sts.toLowerCase().trim().equals("testing")) {
                sts = "Test";
            }
        }
        // German counterparts of the French branch, keyed by the same eight strings.
        if (getLanguage().equals("de")) {
            if (sts.toLowerCase().trim().equals("progress")) {
                sts = "Fortschritt";
            }
            if (sts.toLowerCase().trim().equals("sending report")) {
                sts = "Senden";
            }
            if (sts.toLowerCase().trim().equals("waiting response")) {
                sts = "Antwortwarten";
            }
            if (sts.toLowerCase().trim().equals("receiving")) {
                sts = "Empfang";
            }
            if (sts.toLowerCase().trim().equals("download")) {
                sts = "Empfang";
            }
            if (sts.toLowerCase().trim().equals("received")) {
                sts = "Erhaltet";
            }
            if (sts.toLowerCase().trim().equals("sent")) {
                sts = "Gesendet";
            }
            if (sts.toLowerCase().trim().equals("testing")) {
                sts = "Prüfung";
            }
        }
        return sts;
    }

    /**
     * Each language test is joined to the key test in one condition, so a null sts throws only
     * when the language is "fr" or "de", and English mode returns it unchanged.
     */
    public static String translateFinished(String sts) {
        if (getLanguage().equals("en")) {
        }
        if (getLanguage().equals("fr") && sts.toLowerCase().trim().equals("finished")) {
            sts = "Terminé";
        }
        if (getLanguage().equals("de") && sts.toLowerCase().trim().equals("finished")) {
            sts = "Beendet";
        }
        return sts;
    }

    /**
     * Only "execution stopped" is translated, whatever its case.
     */
    public static String translateExecutionStopped(String sts) {
        if (getLanguage().equals("en")) {
        }
        // Example: in French mode " Execution Stopped" lower-cases and trims to "execution
        // stopped" and becomes "Execution arrêtée".
        if (getLanguage().equals("fr") && sts.toLowerCase().trim().equals("execution stopped")) {
            sts = "Execution arrêtée";
        }
        if (getLanguage().equals("de") && sts.toLowerCase().trim().equals("execution stopped")) {
            sts = "Durchführung gehaltet";
        }
        return sts;
    }

    /**
     * Message about badly configured Internet parameters; the empty string when the code is none
     * of the three.
     */
    public static String getConfigErrorMessage() {
        String message = "";
        if (getLanguage().equals("en")) {
            message = "Your Internet parameters are not well configured. Please configure it and retry the test.";
        }
        if (getLanguage().equals("fr")) {
            message = "Vos paramètres Internet ne sont pas configurés correctement. Corrigez-les puis relancez l'application.";
        }
        if (getLanguage().equals("de")) {
            message = "Ihre Internet-Parametern werden nicht richtig dargestellt. Bitte die korrigieren.";
        }
        return message;
    }

    /**
     * Message stating the phone has the right configuration; empty for other codes.
     */
    public static String getGoodConfigMessage() {
        String message = "";
        if (getLanguage().equals("en")) {
            message = "Your mobile phone has the good configuration!\n\nYou can now download and try FoxyTag.";
        }
        if (getLanguage().equals("fr")) {
            message = "Votre mobile possède la bonne configuration!\n\nVous pouvez télécharger et essayer FoxyTag.";
        }
        if (getLanguage().equals("de")) {
            message = "Ihres Handy hat die gute Konfiguration!\n\nSie können FoxyTag herunterladen und versuchen.";
        }
        return message;
    }

    /**
     * Message stating the phone is not compatible; empty for other codes.
     */
    public static String getIncompatibleMessage() {
        String message = "";
        if (getLanguage().equals("en")) {
            message = "Sorry your mobile phone cannot use FoxyTag application.\n\nPlease check the list of compatible mobile phones on www.app-site.example";
        }
        if (getLanguage().equals("fr")) {
            message = "Désolé, votre mobile n'est pas compatible avec FoxyTag.\n\nConslutez la liste des mobiles compatibles sur le site www.app-site.example";
        }
        if (getLanguage().equals("de")) {
            message = "Ihres Handy ist nicht kompatibel mit FoxyTag.\n\nBitte auf www.app-site.example die Liste von unterstützen Handys ansehen.";
        }
        return message;
    }

    /**
     * Unlike the other getters this returns from inside each branch, but the outcome is the same:
     * the matching text, or the final empty string when no code matched.
     */
    public static String getAboutText() {
        if (getLanguage().equals("en")) {
            return "FoxyTest is a test application which will check the compatibility of your mobile phone with FoxyTag.\n\nIt will only examine the Java environment and the Internet parameters which are necessary to install and run FoxyTag.\n\nIf the test finishes with successe, you can download and use the free application FoxyTag from the www.app-site.example.\n\nFor more information about FoxyTag, visit www.app-site.example";
        }
        if (getLanguage().equals("fr")) {
            return "FoxyTest est une application de test qui va vérifier la compatibilité de votre mobile avec l'application FoxyTag.\n\nElle va uniquement examiner l'environnement Java et les paramètres internet qui sont prérequis pour utiliser FoxyTag.\n\nSi le test fini avec succès, vous pouvez télécharger et utiliser l'application FoxyTag gratuite www.app-site.example.\n\nPour avoir plus d'informations à propos du FoxyTag visitez www.app-site.example";
        }
        if (getLanguage().equals("de")) {
            return "FoxyTest ist eine Anwendung die die Kompatibilität Ihres Handy mit der FoxyTag Anwendung überprüft.\n\nDie überprüft die Java umgebung und die Internet Parametern die notwendig sind, um FoxyTag anzubringen und laufen zu lassen.\n\nWenn der Test Erfolgt, können Sie die freie Anwendung FoxyTag vom www.app-site.example downloaden und verwenden.\n\nMehr Informationen über FoxyTag gibt es auf www.app-site.example";
        }
        return "";
    }

    /**
     * Title for the about text, with the same scheme and "" otherwise.
     */
    public static String getAboutTitle() {
        String message = "";
        if (getLanguage().equals("en")) {
            message = "About FoxyTest";
        }
        if (getLanguage().equals("fr")) {
            message = "A propos du FoxyTest";
        }
        if (getLanguage().equals("de")) {
            message = "Über FoxyTest";
        }
        return message;
    }

    /**
     * Single read point for the shared code; every lookup goes through here rather than reading
     * the field directly.
     */
    private static String getLanguage() {
        return language;
    }

    /**
     * Stores the code as given, with no check or normalization; because the field is static, the
     * change applies to every later call from any caller.
     */
    public static void setLanguage(String newLanguage) {
        language = newLanguage;
    }
}
