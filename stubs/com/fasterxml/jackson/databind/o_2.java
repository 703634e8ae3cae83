// Stand-in for a Jackson databind binding under an obfuscated name (jackson-databind has no class of that name): the context that a copied SIM white-list state is bound to; it is only passed along.
package com.fasterxml.jackson.databind;

public class o_2 {
}
