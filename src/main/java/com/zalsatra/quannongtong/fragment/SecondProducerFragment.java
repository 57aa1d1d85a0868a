package com.zalsatra.quannongtong.fragment;

import android.support.v4.app.Fragment;

/**
 * Producer list screen, kept as a field type by the producer adapters; nothing shows it.
 */
public class SecondProducerFragment extends Fragment {
}
