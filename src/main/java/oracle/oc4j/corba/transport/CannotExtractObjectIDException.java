/*
 * Checked IOException subtype, declaring no fields or constructors of its own.
 */
package oracle.oc4j.corba.transport;

import java.io.IOException;

class CannotExtractObjectIDException extends IOException {
}
