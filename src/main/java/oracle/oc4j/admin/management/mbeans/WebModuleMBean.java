package oracle.oc4j.admin.management.mbeans;

/**
 * Management interface of a web module.
 */
public interface WebModuleMBean extends J2EEModule
{
}
