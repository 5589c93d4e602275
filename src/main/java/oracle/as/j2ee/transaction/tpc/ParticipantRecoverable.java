/*
 * Declares no methods, so it serves only as a marker type.
 */
package oracle.as.j2ee.transaction.tpc;

public interface ParticipantRecoverable
{

}
