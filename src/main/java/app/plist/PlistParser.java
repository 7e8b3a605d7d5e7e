/*
 * Contract shared by JsonPlistReader and MapPlistReader: parse consumes a Reader and returns a
 * result object, and may throw I/O, parser-configuration or SAX errors.
 */
package app.plist;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface PlistParser {
    
    public Object parse(Reader input) throws IOException, ParserConfigurationException, SAXException;
    
}
