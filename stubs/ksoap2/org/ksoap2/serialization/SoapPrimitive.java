/* Stand-in for the ksoap2 client: a text value of a SOAP reply. */
package org.ksoap2.serialization;

public class SoapPrimitive {
    String namespace, name, value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
