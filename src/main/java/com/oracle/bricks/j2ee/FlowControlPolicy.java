/*
 * Holds credit-based flow-control settings that are read from and written back to an XML
 * configuration element: an enabled flag, a maximum byte count, and either a minimum byte count or
 * a threshold factor. read builds an instance from a DOM node through initProperties, and write
 * emits one self-closing flow-control-policy element. Only one of min-bytes and threshold is in
 * force at a time. setMinCredits and setThreshold each set m_minCreditsDefined, and write picks
 * the attribute from that flag.
 */
package com.oracle.bricks.j2ee;

import java.io.PrintWriter;

import org.w3c.dom.Node;

public class FlowControlPolicy
{
    // DEFAULTS
    public static double DEFAULT_THRESHOLD_FACTOR       = 0.25;
    public static long   DEFAULT_MAX_CREDITS            = 5000000L;
    public static long   DEFAULT_MIN_CREDITS            = 0L;
    /*  These are used to write data back into any configuration file */
    static String DEFAULT_MAX_CREDITS_STR        = Long.toString(DEFAULT_MAX_CREDITS);
    static String DEFAULT_MIN_CREDITS_STR        = Long.toString(DEFAULT_MIN_CREDITS);
    static String FALSE_STR                      = "false";


    // DATA MODEL
    private long      m_minCredits               = DEFAULT_MIN_CREDITS;
    private long      m_maxCredits               = DEFAULT_MAX_CREDITS;
    private boolean   m_enabled                  = true;
    private double    m_threshold                = DEFAULT_THRESHOLD_FACTOR;
    /**
     * False means the threshold factor is in force. True means the min-bytes value is in force.
     */
    private boolean   m_minCreditsDefined        = false;


    public static FlowControlPolicy read(Node node)
    {
        FlowControlPolicy flowControlPolicy = new FlowControlPolicy();
        flowControlPolicy.initProperties(node);

        return flowControlPolicy;
    }

    // Shared property initialization
    protected void initProperties(Node node)
    {
        // Boolean.valueOf gives true only for "true" in any letter case, so any other value, such
        // as "yes" or a misspelling, disables flow control.
        m_enabled = Boolean.valueOf(JGroupConfig.getAttribute("enabled", node, "true")).booleanValue();
        // A non-numeric max-bytes value makes Long.parseLong throw NumberFormatException, which
        // propagates out of read.
        m_maxCredits = Long.parseLong(JGroupConfig.getAttribute("max-bytes", node, DEFAULT_MAX_CREDITS_STR));

        String threshold = JGroupConfig.getAttribute("threshold", node);
        if (threshold != null)
        {
            setThreshold(Double.parseDouble(threshold));
        }

        // min-bytes is read after threshold, so when both attributes are present the flag ends up
        // true and write later emits min-bytes, although the threshold value is still stored.
        String minBytes = JGroupConfig.getAttribute("min-bytes", node);
        if (minBytes != null) 
        {
            setMinCredits(Long.parseLong(minBytes));
        }
    }

    public void setMaxCredits(long maxCredits)
    {
        m_maxCredits = maxCredits;
    }

    public void setMinCredits(long minCredits)
    {
        m_minCredits         = minCredits;
        m_minCreditsDefined  = true;
    }

    public long getMaxCredits()
    {
        return m_maxCredits;
    }

    public long getMinCredits()
    {
        return m_minCredits;
    }

    public void write(PrintWriter out, String indent)
    {
        out.print(indent);
        out.print("<flow-control-policy ");

        JGroupConfig.writeAttribute(out, "max-bytes",
                        new Long(m_maxCredits).toString(), DEFAULT_MAX_CREDITS_STR);
        // For example, setMinCredits(1000) followed by setThreshold(0.5) clears the flag, so only
        // threshold="0.5" is written, while getMinCredits still returns 1000.
        if (isMinCreditsDefined())
        {
            JGroupConfig.writeAttribute(out, "min-bytes",
                        new Long(m_minCredits).toString(), DEFAULT_MIN_CREDITS_STR);
        }
        else
        {
            JGroupConfig.writeAttribute(out, "threshold",
                        new Double(m_threshold).toString(),
                        new Double(DEFAULT_THRESHOLD_FACTOR).toString());
        }

        // The string is chosen by hand because JGroupConfig.writeAttribute takes text values.
        String enabled = (isEnabled() ? "true" : FALSE_STR);
        JGroupConfig.writeAttribute(out, "enabled", enabled, "true");
        out.println(" />");
    }

    public void enable(boolean enabled)
    {
        m_enabled = enabled;
    }

    public boolean isEnabled()
    {
        return m_enabled;
    }

    public double getThreshold()
    {
        return m_threshold;
    }

    public void setThreshold(double threshold)
    {
        m_threshold = threshold;
        m_minCreditsDefined = false;
    }

    public boolean isMinCreditsDefined()
    {
        return m_minCreditsDefined;
    }
}
