/*
 * Extends i_2 with one method returning an OnBackPressedDispatcher.
 */
package i.a;

import androidx.activity.OnBackPressedDispatcher;

import i.m.i_2;

public interface c extends i_2 {

	OnBackPressedDispatcher c();
}
