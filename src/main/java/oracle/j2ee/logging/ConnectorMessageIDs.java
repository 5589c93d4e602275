/*
 * Declares the message keys for connector (JCA) logging and tracing as String constants, each
 * "J2EE JCA-" plus five digits. The numbers are grouped by thousands, with each block counting up
 * from 001, and every value in this interface is distinct. Any class that implements the interface
 * can use the names without qualifying them. Because each field is a compile-time constant,
 * compilers copy its value into the classes that use it, so a changed value reaches them only
 * after they are recompiled.
 */
package oracle.j2ee.logging;

/**
 * Defines the ID tags for connector logging and trace messages
 *
 */
public interface ConnectorMessageIDs {

  /**
   * This first block runs 00001 to 00007 with no gaps, and the STANDALONE key takes the lower
   * number of its pair.
   */
  public static final String KEY_BADADMINLOCATIONSTANDALONE             = "J2EE JCA-00001";
  public static final String KEY_BADADMINLOCATION                       = "J2EE JCA-00002";

  public static final String KEY_UNCLOSEDCONNECTION                     = "J2EE JCA-00003";

  /**
   * 00004 to 00007 follow 00003 directly; KEY_MIN_POOL_SIZE at 00007 closes the block.
   */
  public static final String KEY_WAITING_FOR_CONNECTION                 = "J2EE JCA-00004";
  public static final String KEY_UNABLE_TO_GET_CONNECTION               = "J2EE JCA-00005";
  public static final String KEY_GOT_CONNECTION                         = "J2EE JCA-00006";
  public static final String KEY_MIN_POOL_SIZE                          = "J2EE JCA-00007";

  /**
   * The 01000 block runs without gaps from 01001 to 01026, across the blank-line groups below.
   */
  public static final String KEY_CANNOT_FIND_CONNPOOL_IMPL              = "J2EE JCA-01001";
  public static final String KEY_NOT_IMPLEMENT_CONNPOOL_INTERFACE       = "J2EE JCA-01002";
  public static final String KEY_CANNOT_CREATE_CONNPOOL                 = "J2EE JCA-01003";
  public static final String KEY_SEVERE_EXCEPTION                       = "J2EE JCA-01004";
  public static final String KEY_CANNOT_SET_LOGWRITER                   = "J2EE JCA-01005";
  public static final String KEY_ERROR_ACM_INIT                         = "J2EE JCA-01006";
  public static final String KEY_ERROR_ACM_INIT_NO_RAELEMENT            = "J2EE JCA-01007";
  public static final String KEY_INFO_NO_OUTBOUND_SUPPORT               = "J2EE JCA-01008";
  public static final String KEY_ERROR_SET_JAVABEAN_PROPERTY            = "J2EE JCA-01009";

  /**
   * 01010 to 01013 continue the same count after 01009; the blank lines do not restart the
   * numbering.
   */
  public static final String KEY_ERROR_SHARED_CONNPOOL_DEFINITION       = "J2EE JCA-01010";
  public static final String KEY_ERROR_CREATING_MCF                     = "J2EE JCA-01011";
  public static final String KEY_ERROR_BINDING_CF                       = "J2EE JCA-01012";
  public static final String KEY_ERROR_SETTINGUP_RA                     = "J2EE JCA-01013";

  public static final String KEY_CANNOT_CREATE_MC_NULL_CONTEXT          = "J2EE JCA-01014";
  public static final String KEY_CANNOT_CREATE_MC_NO_MCF                = "J2EE JCA-01015";

  /**
   * 01016 to 01019 sit between the MC keys at 01015 and the SET keys from 01020.
   */
  public static final String KEY_STOP_CALLED                            = "J2EE JCA-01016";
  public static final String KEY_DESTROY_CALLED                         = "J2EE JCA-01017";
  public static final String KEY_LAZY_ENLIST_CALLED                     = "J2EE JCA-01018";
  public static final String KEY_DESTROY_EXCEPTION                      = "J2EE JCA-01019";

  public static final String KEY_SET_CF_EXCEPTION                       = "J2EE JCA-01020";
  public static final String KEY_SET_LOGWRITER_EXCEPTION                = "J2EE JCA-01021";
  public static final String KEY_SET_LOGWRITER_LOG_EXCEPTION            = "J2EE JCA-01022";
  public static final String KEY_SET_PRINCIPAL_MAP_EXCEPTION            = "J2EE JCA-01023";
  /**
   * The two THROWABLE keys take the adjacent numbers 01024 and 01025, with the WITH_MESSAGE form
   * second.
   */
  public static final String KEY_SEVERE_THROWABLE                       = "J2EE JCA-01024";
  public static final String KEY_SEVERE_THROWABLE_WITH_MESSAGE          = "J2EE JCA-01025";
  public static final String KEY_INFO_MESSAGE                           = "J2EE JCA-01026";

  /**
   * From 02001 to 02008 each STANDALONE key takes the odd number and its plain partner the next
   * even one; 02009 onward have no such pairs.
   */
  public static final String KEY_BAD_CONN_FACTORY_LOCATION_STANDALONE   = "J2EE JCA-02001";
  public static final String KEY_BAD_CONN_FACTORY_LOCATION              = "J2EE JCA-02002";
  public static final String KEY_JNDI_LOCATION_NOT_DEFINED_STANDALONE   = "J2EE JCA-02003";
  public static final String KEY_JNDI_LOCATION_NOT_DEFINED              = "J2EE JCA-02004";
  public static final String KEY_JNDI_LOCATION_ALREADY_IN_USE_STANDALONE= "J2EE JCA-02005";
  public static final String KEY_JNDI_LOCATION_ALREADY_IN_USE           = "J2EE JCA-02006";
  public static final String KEY_JNDI_LOCATION_BIND_FAILED_STANDALONE   = "J2EE JCA-02007";
  public static final String KEY_JNDI_LOCATION_BIND_FAILED              = "J2EE JCA-02008";
  public static final String KEY_DUPLICATE_MSGLSNRTYPE                  = "J2EE JCA-02009";
  /**
   * This name is longer than the alignment column, so its value sits out of line, but it still
   * follows on at 02010.
   */
  public static final String KEY_ACTIVATIONSPEC_NOT_IMPLEMENTED_INTERFACE = "J2EE JCA-02010";

  /**
   * 02011 and 02012 end the 02000 block.
   */
  public static final String KEY_ACTIVATIONSPEC_NULL_CONSTRUCTOR        = "J2EE JCA-02011";
  public static final String KEY_ACTIVATIONSPEC_REQUIRED_CP_GETTER_METHOD_MISSING = "J2EE JCA-02012";

  /**
   * The 03000 block holds this single key.
   */
  public static final String KEY_RELEASE_ENDPOINT_WITHOUT_DELIVERY_COMPLETION = "J2EE JCA-03001";
 
  /**
   * 04001 to 04003 form the 04000 block.
   */
  public static final String KEY_NOT_IMPLEMENT_PRINCIPAL_MAPPING        = "J2EE JCA-04001";
  public static final String KEY_CANNOT_INSTANTIATE_PRINCIPAL_MAPPING   = "J2EE JCA-04002";
  public static final String KEY_ERROR_JAAS_LOGIN                       = "J2EE JCA-04003";

  /**
   * 05001 to 05005 form the 05000 block, again without gaps.
   */
  public static final String KEY_CONNECT_CALLED                         = "J2EE JCA-05001";
  public static final String KEY_INVALID_CONNECT_ARG                    = "J2EE JCA-05002";
  public static final String KEY_NULL_RECOVERY_USER                     = "J2EE JCA-05003";
  public static final String KEY_RECOVERY_FAILED                        = "J2EE JCA-05004";
  public static final String KEY_EXCEPTION_FROM_PROTOERROR_NOTIFICATION = "J2EE JCA-05005";

  /**
   * The 06000 block, 06001 to 06003, ends the list; a new key must take a value not used elsewhere
   * in this interface to keep every key distinct.
   */
  public static final String KEY_INVALID_WM_POOL_ENTRIES                = "J2EE JCA-06001";
  public static final String KEY_MULTIPLE_WM_POOL_ENTRIES               = "J2EE JCA-06002";
  public static final String KEY_INVALID_WM_START_TIMEOUT               = "J2EE JCA-06003";

}
