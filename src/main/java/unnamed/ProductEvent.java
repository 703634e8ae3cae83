package unnamed;

/**
 * The body of one event reported to the administration server: severity, product, event type and
 * its display name, description, localisation id, rise time and the event's parameters. Text
 * values are set already escaped for XML.
 */
public final class ProductEvent {
    /** Number of parameters an event carries (par1 to par9). */
    public static final int PARAM_COUNT = 9;

    public int severity;
    public String productName = "";
    public String productVersion = "";
    public String eventType = "";
    public String eventTypeDisplayName = "";
    public String descr = "";
    public int locid;
    public String riseTime = "";
    public final String[] parameters = new String[PARAM_COUNT];

    /** This event as an element named tag, its parameters as par1, par2, ... */
    public final String toXml(String tag) {
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(tag).append('>');
        xml.append("<severity>").append(severity).append("</severity>");
        xml.append("<product-name>").append(nullToEmpty(productName)).append("</product-name>");
        xml.append("<product-version>").append(nullToEmpty(productVersion)).append("</product-version>");
        xml.append("<event-type>").append(nullToEmpty(eventType)).append("</event-type>");
        xml.append("<event-type-display-name>").append(nullToEmpty(eventTypeDisplayName)).append("</event-type-display-name>");
        xml.append("<descr>").append(nullToEmpty(descr)).append("</descr>");
        xml.append("<locid>").append(locid).append("</locid>");
        xml.append("<rise-time>").append(nullToEmpty(riseTime)).append("</rise-time>");
        xml.append("<rise-time-ms>0</rise-time-ms>");
        for (int i = 0; i < parameters.length; i++) {
            xml.append("<par").append(i + 1).append('>');
            xml.append(nullToEmpty(parameters[i]));
            xml.append("</par").append(i + 1).append('>');
        }
        xml.append("</").append(tag).append('>');
        return xml.toString();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
