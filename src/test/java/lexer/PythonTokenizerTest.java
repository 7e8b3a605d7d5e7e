/*
 * Tests for PythonTokenizer, which splits code into typed tokens for colouring. describe renders
 * each token as its type followed by its source text in brackets, so one string comparison checks
 * both the types and the token boundaries.
 */
package lexer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PythonTokenizerTest {

    private static String describe(String code) {
        List<Token> tokens = new ArrayList<>();
        new PythonTokenizer().tokenize(code, tokens);
        StringBuilder sb = new StringBuilder();
        for (Token token : tokens) {
            // append(code, start, end) takes an end index, so getSpan is used as the token's end
            // offset; whitespace between tokens yields no token.
            sb.append(token.type).append('[').append(code, token.start, token.getSpan()).append("] ");
        }
        return sb.toString().trim();
    }

    @Test
    public void coloursKeywordsBuiltinsNumbersStringsAndComments() {
        assertEquals("STRING['''\ndoc\n'''] KEYWORD[def] IDENTIFIER[f] OPERATOR[(] IDENTIFIER[a] OPERATOR[)] OPERATOR[:] "
                        + "KEYWORD2[if] IDENTIFIER[a] KEYWORD[is] KEYWORD[None] OPERATOR[:] KEYWORD2[return] TYPE[len] OPERATOR[(] "
                        + "STRING[r\"x\\\"y\"] OPERATOR[)] OPERATOR[+] NUMBER[0x1F] OPERATOR[*] NUMBER[1.5e-3] COMMENT[# done]",
                describe("'''\ndoc\n'''\ndef f(a):\n    if a is None: return len(r\"x\\\"y\") + 0x1F * 1.5e-3  # done"));
        // Upper-case 0O and 0B prefixes also count as numbers.
        assertEquals("NUMBER[0O17] OPERATOR[+] NUMBER[0B101]", describe("0O17 + 0B101"));
    }

    @Test
    public void unterminatedStringsEndAtLineOrText() {
        // A single-quoted string stops at the end of its line, while a triple-quoted one runs to
        // the end of the text.
        assertEquals("STRING['open] IDENTIFIER[x] STRING[\"\"\"never closed]", describe("'open\nx \"\"\"never closed"));
        // rb with no quote after it is a name, while b'1' is a bytes string.
        assertEquals("IDENTIFIER[rb] OPERATOR[+] STRING[b'1']", describe("rb + b'1'"));
    }
}
