/*
 * Stand-in for the ksoap2 client: writes the SOAP 1.1 request for the SoapObject set as output and
 * reads the reply. With dotNet the method element carries the service namespace as its default
 * namespace, so its parameters are qualified by it, the form .NET services read.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The result of the call: the first child of the reply's response element, a SoapPrimitive
     * when it holds text and a SoapObject when it holds elements or nothing.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public String request() {
        SoapObject method = (SoapObject) bodyOut;
        String tag = dotNet ? method.name : "n0:" + method.name;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body><").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(method.namespace).append("\">");
        for (int i = 0; i < method.names.size(); i++) {
            String name = method.names.get(i);
            b.append('<').append(name).append('>').append(escape(String.valueOf(method.values.get(i))))
                    .append("</").append(name).append('>');
        }
        return b.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                Object body = read(parser);
                bodyIn = "Fault".equals(parser.getName())
                        ? new SoapFault(String.valueOf(((SoapObject) body).getProperty("faultstring")))
                        : body;
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    /** Reads the element the parser stands on, up to its end tag. */
    static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), "anyType");
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.addProperty(name, read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return element.getPropertyCount() == 0 && text.length() > 0
                ? new SoapPrimitive(parser.getNamespace(), parser.getName(), text.toString())
                : element;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
