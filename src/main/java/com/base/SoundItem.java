/*
 * Plain holder pairing a name with an int value, filled in by SoundsFragment.
 */
package com.base;

public class SoundItem
{
	public String name;
	public int value;
}
