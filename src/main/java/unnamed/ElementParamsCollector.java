/*
 * Visitor that converts each visited element with PolicyFileParser.elementToValue and stores the
 * value in a map the caller owns, keyed by the element's name attribute. It collects the contents
 * of params elements.
 */
package unnamed;

import java.util.HashMap;

import org.w3c.dom.Element;

final class ElementParamsCollector implements ElementVisitor {
    private PolicyFileParser parser;
    private HashMap params;

    ElementParamsCollector(PolicyFileParser policyFileParser, HashMap hashMap) {
        this.parser = policyFileParser;
        this.params = hashMap;
    }

    @Override
    public final void visit(Element element) {
        // Repeated names overwrite earlier entries, so the last element with a given name wins.
        String name = element.getAttribute("name");
        this.params.put(name, PolicyFileParser.elementToValue(this.parser, element));
    }
}
