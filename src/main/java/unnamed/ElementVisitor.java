/*
 * Callback that PolicyFileParser.forEachElement invokes once for each direct child element.
 */
package unnamed;

import org.w3c.dom.Element;

interface ElementVisitor {
    void visit(Element element);
}
