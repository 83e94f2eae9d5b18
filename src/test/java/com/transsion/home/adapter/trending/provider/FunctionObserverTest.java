/*
 * Checks that FunctionObserver turns a Kotlin Function1 into a LiveData observer that passes each
 * set value to the function, and that wrappers of one function count as a single observer.
 */
package com.transsion.home.adapter.trending.provider;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class FunctionObserverTest {

    @Test
    public void handsEachValueToItsFunction() {
        List<Object> seen = new ArrayList<>();
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // observeForever needs no lifecycle owner, so each setValue delivers to the function at
        // once.
        liveData.observeForever(new FunctionObserver(value -> {
            seen.add(value);
            return Unit.INSTANCE;
        }));
        liveData.setValue("a");
        liveData.setValue("b");
        assertEquals(Arrays.asList("a", "b"), seen);
    }

    @Test
    public void wrappersOfOneFunctionAreOneObserver() {
        List<Object> seen = new ArrayList<>();
        Function1<Object, Unit> function = value -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // LiveData finds observers by equality, so this second wrapper matches the one already
        // added and a fresh wrapper removes it. Had the second wrapper counted on its own, "once"
        // would appear twice.
        liveData.observeForever(new FunctionObserver(function));
        liveData.observeForever(new FunctionObserver(function));
        liveData.setValue("once");
        liveData.removeObserver(new FunctionObserver(function));
        liveData.setValue("removed");
        assertEquals(Arrays.asList("once"), seen);
    }
}
