package app.text;

import content.ContentLine;
import document.TextLocation;
import document.TextUtils;

import common.IndentSettings;
import common.Strings;

import layout.Columns;

import coding.yu.compiler.editor.text.Content;

/**
 * Static indentation helpers; whitespace here means only space and tab, never newline or other
 * characters.
 */
public abstract class IndentUtils {
    
    /**
     * Rebuild the string's leading indentation.
     *
     * @param indent The width of a tab
     */
    public static String reindent(String value, int indent, boolean tabs) {
        // the position of the first character
        int firstCharacter = indexOfNonWhitespace(value);
        // A blank string is all indentation: content becomes empty and the whole string is
        // rebuilt.
        if (firstCharacter == -1)
            firstCharacter = value.length();
        
        // the part of the string to replace
        CharSequence indentation = value.substring(0, firstCharacter);
        
        // the part of the string to keep
        CharSequence content = value.substring(firstCharacter);
        
        //Builds the indent
        indentation = buildIndent(indentation.toString(), indent, tabs);
        
        return indentation.toString() + content;
    }
    
    /**
     * Capitalize the string.
     */
    public static String capitalize(String value) {
        final char[] chars = value.toCharArray();
        if (chars.length > 0)
            chars[0] = Character.toUpperCase(chars[0]);
        return String.valueOf(chars);
    }
    
    /**
     * Find the index of the first non-whitespace
     * character in the string.
     *
     * @return the index of the first non-whitespace character
     * otherwise {@code -1} if the string is blank.
     */
    public static int indexOfNonWhitespace(String value) {
        final int len = value.length();
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            // Only space and tab are skipped; a newline counts as the first content character.
            if (c != ' ' && c != '\t')
                return i;
        }
        return -1;
    }
    
    /**
     * Finds the leading indent in the given string.
     *
     * @param value  the string to check leading whitespace in
     * @param config the indent config to use during checking
     * @return the leading indentation
     */
    public static String leadingIndentOf(String value, IndentStyle config) {
        String indentString;
        // Only with isTabs set are groups of size spaces accepted; otherwise only leading tabs are
        // taken.
        if (config.isTabs())
            indentString = Strings.repeat(" ", config.getSize());
        else
            indentString = "";
        
        boolean tabStreak = true;
        boolean indentStreak = true;
        
        int idx = 0;
        // Each pass takes one tab or one full space group and stops when neither matches. Example:
        // size 4 turns "\t    x" into "\t    ", while three spaces alone give "".
        while (tabStreak || indentStreak) {
            tabStreak = value.startsWith("\t", idx);
            
            indentStreak = config.isTabs() && value.startsWith(indentString, idx);
            
            if (tabStreak)
                idx++;
            
            if (indentStreak)
                idx += indentString.length();
        }
        
        return value.substring(0, idx);
    }
    
    /**
     * Extracts the leading indent characters of the line at the given location
     *
     * @param document the {@link Content} to extract the indent from
     * @param location the location to extract the indent at
     * @return the extracted indent
     */
    public static String indentOfLine(Content document, TextLocation location) {
        // Only location.line picks the line.
        ContentLine line = document.getLine(location.line);
        int end = TextUtils.indexOfNonWhitespace(line);
        
        int column = Columns.toOffset(end);
        
        return line.subSequence(0, column).toString();
    }
    
    /**
     * Take the text in the given string that only appears
     * in the given range, and contains only whitespace.
     */
    public static String leadingWhitespaceRange(String string, int start, int end) {
        // getting the amount of leading whitespace
        for (int i = start; i < end; i++) {
            // start and end must lie within string, with end exclusive; a range holding only
            // whitespace is returned whole.
            char chr = string.charAt(i);
            if (chr != ' ' && chr != '\t') {
                return string.substring(start, i);
            }
        }
        
        return string.substring(start, end);
    }
    
    /**
     * Check if the string is empty or contains
     * only whitespace.
     *
     * @return true if blank or empty otherwise false
     */
    public static boolean isBlank(String value) {
        // An empty string counts as blank.
        if (value.length() < 1) return true;
        
        for (int i = 0; i < value.length(); i++) {
            final char chr = value.charAt(i);
            
            if (chr != ' ' && chr != '\t') return false;
        }
        return true;
    }
    
    /**
     * @see #reindent(String, int, boolean)
     */
    private static String buildIndent(String indentation, int indent, boolean tabs) {
        // A tab counts as indent columns and any other character as one. Example: "\t  " with
        // indent 4 is width 6.
        int length = 0;
        for (int i = 0; i < indentation.length(); i++) {
            if (indentation.charAt(i) == '\t') {
                length += indent;
            } else {
                length++;
            }
        }
        StringBuilder newIndentation = new StringBuilder();
        
        // With tabs false, whole indent widths become tabs and the rest spaces: width 6 with
        // indent 4 gives one tab and two spaces. With tabs true it gives six spaces. indent must
        // be non-zero on this path or the division throws.
        if (!tabs) {
            long totalTabs = Math.round(Math.floor(length / indent));
            length = length % indent;
            
            for (int i = 0; i < totalTabs; i++) {
                newIndentation.append('\t');
            }
        }
        
        for (int i = 0; i < length; i++) {
            newIndentation.append(' ');
        }
        
        return newIndentation.toString();
    }
    
    /**
     * Take the leading whitespace of the given string.
     */
    public static String leadingWhitespace(String string) {
        return leadingWhitespaceRange(string, 0, string.length());
    }
    
    /**
     * Convert an {@link IndentSettings} to an {@link IndentStyle}.
     *
     * @param indentSettings the {@link IndentSettings} to convert
     * @return an {@link IndentStyle} copy of the given settings
     */
    public static IndentStyle indentStyleOf(IndentSettings indentSettings) {
        // The tabs flag is the inverse of isUseSpaces.
        return new IndentStyle(
                indentSettings.getIndentSize(),
                !indentSettings.isUseSpaces()
        );
    }
    
}
