/*
 * An empty abstract base that groups Android InputFilter implementations as character filters.
 */
package app.text.filter;

import android.text.InputFilter;

public abstract class CharacterFilter implements InputFilter {}
