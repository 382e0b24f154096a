/*
 * Stand-in for the ksoap2 client, which no registry here serves: only the members this app calls.
 * See serialization/SoapSerializationEnvelope for the SOAP 1.1 envelope it writes and reads.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
