/*
 * Empty Fragment base that the app's fragments extend.
 */
package com.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
