/*
 * Visitor that converts each visited element with PolicyFileParser.elementToValue and appends the
 * value to a list the caller owns, in document order. It collects the root's children and the
 * contents of array elements.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;

final class ElementArrayCollector implements ElementVisitor {
    private PolicyFileParser parser;
    private ArrayList list;

    ElementArrayCollector(PolicyFileParser policyFileParser, ArrayList arrayList) {
        this.parser = policyFileParser;
        this.list = arrayList;
    }

    @Override
    public final void visit(Element element) {
        this.list.add(PolicyFileParser.elementToValue(this.parser, element));
    }
}
