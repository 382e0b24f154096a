/*
 * Stand-in for the ksoap2 client: a request (method and its parameters) or an element of a reply
 * that has child elements. Elements read from a reply are named by their type, "anyType", so an
 * empty one prints as "anyType{}", as with the real library.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    String namespace, name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property of that name, or null. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (int i = 0; i < names.size(); i++) {
            b.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return b.append('}').toString();
    }
}
