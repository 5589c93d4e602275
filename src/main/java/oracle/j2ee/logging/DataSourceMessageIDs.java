/*
 * Declares the message keys for data source logging and tracing as String constants, each "J2EE
 * DS-" plus five digits. Keys are grouped into blocks that mostly start on a multiple of ten,
 * usually one block per name prefix, with unused numbers between blocks. Every value in this
 * interface is distinct, so no two names stand for the same key. The values are compile-time
 * constants, which compilers copy into the classes that use them, so editing a value takes effect
 * in those classes only after they are recompiled.
 */
package oracle.j2ee.logging;

/**
 * Defines the ID tags for data source logging and trace
 * messages
 **/
public interface DataSourceMessageIDs {

  /**
   * The first block runs without gaps from 00001 to 00015; no key in this interface uses 00016 to
   * 00019.
   */
  public static final String KEY_TESTCONNECTIONEXCEPTION                                  = "J2EE DS-00001";
  public static final String KEY_TESTCONNECTIONCLOSEXACONNECTION                          = "J2EE DS-00002";
  /**
   * The three CONSTRUCTOR…NULL keys take the consecutive numbers 00003, 00004 and 00005, one for
   * each name.
   */
  public static final String KEY_DATASOURCECONNECTIONPOOLCONSTRUCTORRESOURCEADAPTERNULL   = "J2EE DS-00003";
  public static final String KEY_DATASOURCECONNECTIONPOOLCONSTRUCTORCONFIGURATIONNULL     = "J2EE DS-00004";
  public static final String KEY_DATASOURCECONNECTIONPOOLCONSTRUCTORAPPNAMENULL           = "J2EE DS-00005";
  /**
   * The suffixes SETMINCONNECTIONS, SETMAXCONNECTIONS, SETINITIALCAPACITY and SETINACTIVITYTIMEOUT
   * recur in the CONNECTORCONNECTIONPOOL block with other numbers, so pick a key by its full name,
   * not its suffix.
   */
  public static final String KEY_DATASOURCECONNECTIONPOOLSETMINCONNECTIONS                = "J2EE DS-00006";
  public static final String KEY_DATASOURCECONNECTIONPOOLSETMAXCONNECTIONS                = "J2EE DS-00007";
  public static final String KEY_DATASOURCECONNECTIONPOOLSETINITIALCAPACITY               = "J2EE DS-00008";
  public static final String KEY_DATASOURCECONNECTIONPOOLSETUSEDCONNECTIONWAITTIMEOUT     = "J2EE DS-00009";
  public static final String KEY_DATASOURCECONNECTIONPOOLSETINACTIVITYTIMEOUT             = "J2EE DS-00010";
  public static final String KEY_DATASOURCECONNECTIONPOOLSETCACHEMANAGERPROPERTY          = "J2EE DS-00011"; 
  public static final String KEY_DATASOURCECONNECTIONPOOLREFRESHCONNECTIONPOOL            = "J2EE DS-00012";
  public static final String KEY_DATASOURCECONNECTIONPOOLSTOPORACLEDATASOURCE             = "J2EE DS-00013";
  /**
   * This name is longer than the alignment column, so its value sits out of line, but the count
   * still runs on to 00014.
   */
  public static final String KEY_DATASOURCECONNECTIONPOOLSTOPORACLEDATASOURCENOSUCHMETHODERROR    = "J2EE DS-00014";
  /**
   * The name is used as it stands; 00015 closes the first block.
   */
  public static final String KEY_DATASOURCECONNECTIONPOOLUNKOWNEVENTENCOUNTERED           = "J2EE DS-00015";
  
  /**
   * 00020 to 00025 start a new block, and 00026 to 00031 follow straight on without moving to the
   * next ten.
   */
  public static final String KEY_SETDATASOURCEPROPERTY                                    = "J2EE DS-00020";
  public static final String KEY_SETPROPERTY                                              = "J2EE DS-00021";
  public static final String KEY_SETUSER                                                  = "J2EE DS-00022";
  public static final String KEY_SETPASSWORD                                              = "J2EE DS-00023";
  public static final String KEY_SETURL                                                   = "J2EE DS-00024";
  public static final String KEY_CREATENATIVEDATASOURCE                                   = "J2EE DS-00025";

  /**
   * The CONNECTORCONNECTIONPOOL keys take 00026 to 00031, one number after another in declaration
   * order.
   */
  public static final String KEY_CONNECTORCONNECTIONPOOLSETMINCONNECTIONS                 = "J2EE DS-00026";
  public static final String KEY_CONNECTORCONNECTIONPOOLSETMAXCONNECTIONS                 = "J2EE DS-00027";
  public static final String KEY_CONNECTORCONNECTIONPOOLSETWAITTIMEOUT                    = "J2EE DS-00028";
  public static final String KEY_CONNECTORCONNECTIONPOOLSETINACTIVITYTIMEOUT              = "J2EE DS-00029";
  public static final String KEY_CONNECTORCONNECTIONPOOLSETSCHEME                         = "J2EE DS-00030";
  public static final String KEY_CONNECTORCONNECTIONPOOLSETINITIALCAPACITY                = "J2EE DS-00031";

  /**
   * 00040 to 00042; 00032 to 00039 are unused here.
   */
  public static final String KEY_DRIVERPROPERTIES                                         = "J2EE DS-00040";
  public static final String KEY_SETDRIVERPROPERTYNULL                                    = "J2EE DS-00041";
  public static final String KEY_SETDRIVERPROPERTY                                        = "J2EE DS-00042";

  /**
   * 00050 to 00055 run without gaps across the DataSource, proxy and login timeout names.
   */
  public static final String KEY_CREATEDRIVERDATASOURCEEXCEPTION                          = "J2EE DS-00050";
  public static final String KEY_SETDATASOURCELOGINTIMEOUT                                = "J2EE DS-00051";
  public static final String KEY_SETCONNECTIONPOOLDATASOURCELOGINTIMEOUT                  = "J2EE DS-00052";
  public static final String KEY_SETXADATASOURCELOGINTIMEOUT                              = "J2EE DS-00053";
  public static final String KEY_EXCEPTIONSETTINGPROXYINTERFACES                          = "J2EE DS-00054";
  public static final String KEY_CLASSNOTFOUNDEXCEPTIONCREATINGPROXYINTERFACE             = "J2EE DS-00055";

  /**
   * 00060 to 00062; the last name is longer and its value sits out of column.
   */
  public static final String KEY_LEGACYDATASOURCESCONFIGROOTNODENULL                      = "J2EE DS-00060";
  public static final String KEY_EXCEPTIONPARSINGLEGACYDATASOURCESCONFIG                  = "J2EE DS-00061";
  public static final String KEY_EXCEPTIONPARSINGLEGACYDATASOURCESCONFIGMAP                  = "J2EE DS-00062";

  /**
   * A block of one key, at 00070.
   */
  public static final String KEY_UNREGISTERDEPENDENTSEXCEPTION                            = "J2EE DS-00070";

  /**
   * 00080 to 00083; the last value is out of column, but the count is unbroken.
   */
  public static final String KEY_UPDATEPOOLSIZEUPPERBOUNDGETMAXCONNECTIONS                = "J2EE DS-00080";
  public static final String KEY_UPDATEPOOLSIZELOWERBOUNDGETMINCONNECTIONS                = "J2EE DS-00081";
  public static final String KEY_UPDATEPOOLSIZEGETPOOLSIZES                               = "J2EE DS-00082";
  public static final String KEY_GETICCSTATISTICS                                          = "J2EE DS-00083";

  /**
   * 00090 and 00091 form a two-key block.
   */
  public static final String KEY_DMSJDBCCONNECTIONSTATSSTATNAMENULL                       = "J2EE DS-00090";
  public static final String KEY_DMSJDBCCONNECTIONSTATSDMSTYPENULL                        = "J2EE DS-00091";

  /**
   * 00100 to 00102; from here the blocks step up by ten until 00190.
   */
  public static final String KEY_JDBCCONNECTIONSTATSIMPLMBEANNULL                         = "J2EE DS-00100";
  public static final String KEY_JDBCCONNECTIONSTATSIMPLDMSCONNECTIONSTATSNULL            = "J2EE DS-00101";
  public static final String KEY_JDBCCONNECTIONSTATSIMPLGETJDBCDATASOURCE                 = "J2EE DS-00102";

  /**
   * 00110 to 00116 is the largest block after the first.
   */
  public static final String KEY_MANAGEDJDBCDATASOURCEPOOLNAMENULL                        = "J2EE DS-00110";
  public static final String KEY_MANAGEDJDBCDATASOURCECALLBACKNULL                        = "J2EE DS-00111";
  public static final String KEY_MANAGEDJDBCDATASOURCEAPPLICATIONCALLBACKNULL             = "J2EE DS-00112";
  public static final String KEY_MANAGEDJDBCDATASOURCEMANAGEDDATASOURCENULL               = "J2EE DS-00113";
  public static final String KEY_MANAGEDJDBCDATASOURCEMANAGEDDATASOURCECONFIGNULL         = "J2EE DS-00114";
  public static final String KEY_MANAGEDJDBCDATASOURCETESTCONNECTION                      = "J2EE DS-00115";
  public static final String KEY_MANAGEDJDBCDATASOURCETESTCONNECTIONCLOSECONNECTION       = "J2EE DS-00116";

  /**
   * 00120 and 00121, for the CALLBACKIMPL names.
   */
  public static final String KEY_MANAGEDJDBCDATASOURCECALLBACKIMPLMANAGEDDATASOURCENULL          = "J2EE DS-00120";
  public static final String KEY_MANAGEDJDBCDATASOURCECALLBACKIMPLMANAGEDDATASOURCECONFIGNULL    = "J2EE DS-00121";

  /**
   * 00130 and 00131, each ending in TESTCONNECTION or TESTCONNECTIONCLOSECONNECTION, as in the
   * 00110 block.
   */
  public static final String KEY_NATIVEJDBCDATASOURCETESTCONNECTION                       = "J2EE DS-00130";
  public static final String KEY_NATIVEJDBCDATASOURCETESTCONNECTIONCLOSECONNECTION        = "J2EE DS-00131";

  /**
   * 00140 to 00142; these names are longer than the column and their values sit further right.
   */
  public static final String KEY_MANAGEDCONNECTIONFACTORYSETRESOURCEADAPTERINVALIDIMPLEMENTATIONCLASS = "J2EE DS-00140";
  public static final String KEY_MANAGEDCONNECTIONFACTORYSETMANAGEDDATASOURCECONFIGXML                = "J2EE DS-00141";
  public static final String KEY_MANAGEDCONNECTIONFACTORYSETDATASOURCECONNECTIONPOOL                  = "J2EE DS-00142";

  /**
   * 00150 and 00160 are two blocks of one key each.
   */
  public static final String KEY_RESOURCEADAPTERSTOPREMOVECONNECTIONPOOL                  = "J2EE DS-00150";
  public static final String KEY_TXSTATEHANDLEINVALIDACTION                               = "J2EE DS-00160";

  /**
   * A block of one key, at 00170.
   */
  public static final String KEY_XARESOURCEWRAPPERISSAMERMCALLED                          = "J2EE DS-00170";

  /**
   * 00180 to 00188 follow declaration order, each XIDNULL or FAILED name taking the next number.
   */
  public static final String KEY_EMULATEDXARESOURCECOMMITXIDNULL                          = "J2EE DS-00180";
  public static final String KEY_EMULATEDXARESOURCECOMMITFAILED                           = "J2EE DS-00181";
  public static final String KEY_EMULATEDXARESOURCEENDXIDNULL                             = "J2EE DS-00182";
  public static final String KEY_EMULATEDXARESOURCEFORGET                                 = "J2EE DS-00183";
  public static final String KEY_EMULATEDXARESOURCEPREPAREXIDNULL                         = "J2EE DS-00184";
  public static final String KEY_EMULATEDXARESOURCEPREPARECOMMITFAILED                    = "J2EE DS-00185";
  public static final String KEY_EMULATEDXARESOURCERECOVER                                = "J2EE DS-00186";
  public static final String KEY_EMULATEDXARESOURCEROLLBACKXIDNULL                        = "J2EE DS-00187";
  public static final String KEY_EMULATEDXARESOURCEROLLBACKFAILED                         = "J2EE DS-00188";
  /**
   * Here the order breaks: STARTXIDNULL takes 00190, while PHYSICALCONNECTIONNULL, declared after
   * it, takes 00189, so find a key by its value rather than by its place in the list.
   */
  public static final String KEY_EMULATEDXARESOURCESTARTXIDNULL                           = "J2EE DS-00190";
  public static final String KEY_EMULATEDXARESOURCEPHYSICALCONNECTIONNULL                 = "J2EE DS-00189";

  /**
   * 00210 to 00212; no key in this interface uses 00191 to 00209.
   */
  public static final String KEY_ICCORACLEXADATASOURCENULL                                = "J2EE DS-00210";
  public static final String KEY_ICCGETXARESOURCE                                         = "J2EE DS-00211";
  public static final String KEY_ICCEXECUTEXARESOURCE                                     = "J2EE DS-00212";

  /**
   * A block of one key, at 00220.
   */
  public static final String KEY_ORACLEXADATASOURCENULL                                   = "J2EE DS-00220";

  /**
   * The MCI_ keys take 00230 to 00235; from 00232 each EXCEPTION key is followed on the next
   * number by its CLOSEEXCEPTION partner.
   */
  public static final String KEY_MCI_INITSTATEMENTCACHECLOSEPREPAREDSTATEMENT             = "J2EE DS-00230";
  public static final String KEY_MCI_DESTROYSTATEMENTCACHECLOSEPREPAREDSTATEMENT          = "J2EE DS-00231";
  public static final String KEY_MCI_ACTIVATEORACLESQLTRACEEXCEPTION                      = "J2EE DS-00232";
  public static final String KEY_MCI_ACTIVATEORACLESQLTRACECLOSEEXCEPTION                 = "J2EE DS-00233";
  public static final String KEY_MCI_DEACTIVATEORACLESQLTRACEEXCEPTION                    = "J2EE DS-00234";
  public static final String KEY_MCI_DEACTIVATEORACLESQLTRACECLOSEEXCEPTION               = "J2EE DS-00235";

  /**
   * 00240 and 00241, then 00250 for a single key.
   */
  public static final String KEY_DYNAMICPROXYCLASSCREATED                                 = "J2EE DS-00240";
  public static final String KEY_DYNAMICPROXYCLASSCREATION                                = "J2EE DS-00241";
  public static final String KEY_PREINVOKEINBUILDMETHOD                                   = "J2EE DS-00250";

  /**
   * 00260 to 00267 run without gaps, and 00270 follows after 00268 and 00269, which are left
   * unused.
   */
  public static final String KEY_INTERCEPT                                                = "J2EE DS-00260";
  public static final String KEY_ASSOCIATEMANAGEDCONNECTION                               = "J2EE DS-00261";
  public static final String KEY_GLOBALTXACTIVE                                           = "J2EE DS-00262";
  public static final String KEY_CLOSEDHANDLE                                             = "J2EE DS-00263";
  public static final String KEY_INVALIDHANDLE                                            = "J2EE DS-00264";
  public static final String KEY_UNCLOSEDHANDLE                                           = "J2EE DS-00265";
  public static final String KEY_CONNECTIONHANDLEFATALERROR                               = "J2EE DS-00266";
  public static final String KEY_HANDLEFATALERROREXCEPTION                                = "J2EE DS-00267";
  public static final String KEY_UNCOMMITTEDLOCALTX                                       = "J2EE DS-00270";

  /**
   * A block of one key, at 00280.
   */
  public static final String KEY_DSCONFIG_CREATE_XML                                      = "J2EE DS-00280";

  /**
   * The DEBUG_ keys take 00300 to 00303; 00281 to 00299 are unused here.
   */
  public static final String KEY_DEBUG_CONNECTION_OPENED                                  = "J2EE DS-00300";
  public static final String KEY_DEBUG_CONNECTION_CLOSED                                  = "J2EE DS-00301";
  public static final String KEY_DEBUG_PHYSICAL_CONNECTION_OBTAINED                       = "J2EE DS-00302";
  public static final String KEY_DEBUG_PHYSICAL_CONNECTION_RELEASED                       = "J2EE DS-00303";

  /**
   * The BEFORE and AFTER keys take 00310 and 00311, the highest numbers in this interface.
   */
  public static final String KEY_BEFORE_GET_CONNECTION                                    = "J2EE DS-00310";
  public static final String KEY_AFTER_GET_CONNECTION                                     = "J2EE DS-00311";
}
