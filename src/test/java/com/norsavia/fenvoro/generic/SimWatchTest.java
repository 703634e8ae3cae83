package com.norsavia.fenvoro.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsavia.fenvoro.FenvoRo;
import com.norsavia.fenvoro.FenvoRoObserver;
import com.norsavia.fenvoro.FenvoRoValidator;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ServiceStateFileStorage;

/** SIM watch: a new SIM is put to the observer; an accepted one is stored, a rejected one is not. */
public class SimWatchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static FenvoRoImsiProvider sim(String imsi) {
        return new FenvoRoImsiProvider() {
            @Override
            public String getImsi() {
                return imsi;
            }

            @Override
            public State getState() {
                return State.Ready;
            }
        };
    }

    /** Runs one safe-environment check; the observer accepts or rejects; returns how often it was asked. */
    private int check(ServiceStateFileStorage storage, String imsi, boolean accept) throws Exception {
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch decided = new CountDownLatch(1);
        FenvoRoObserver observer = (FenvoRoValidator validator) -> {
            asked.incrementAndGet();
            if (accept) {
                validator.validateSimChange();
            } else {
                validator.invalidateSimChange();
            }
            decided.countDown();
        };
        FenvoRo watch = new FenvoRoGenericFactoryImpl(storage, sim(imsi)).createFenvoRoForSafeEnvironment(observer);
        if (new FenvoRoPersistentState(storage).isValidImsi(imsi)) {
            ((Runnable) watch).run();
            return asked.get();
        }
        watch.start();
        assertTrue("observer asked", decided.await(10, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        while (accept && !new FenvoRoPersistentState(storage).isValidImsi(imsi) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        watch.stop();
        return asked.get();
    }

    @Test(timeout = 60000)
    public void acceptedSimIsKeptAndAChangedOneIsAskedAgain() throws Exception {
        ServiceStateFileStorage storage = new ServiceStateFileStorage(new File(folder.getRoot(), "sim.dat"));

        assertEquals(1, check(storage, "250011234567890", true));
        assertTrue(new FenvoRoPersistentState(storage).isValidImsi("250011234567890"));
        assertEquals("the same SIM again", 0, check(storage, "250011234567890", true));

        assertEquals("another SIM", 1, check(storage, "250029876543210", true));
        FenvoRoPersistentState state = new FenvoRoPersistentState(storage);
        assertTrue(state.isValidImsi("250029876543210"));
        assertFalse(state.isValidImsi("250011234567890"));
    }

    @Test(timeout = 60000)
    public void rejectedSimLeavesNoKnownSim() throws Exception {
        ServiceStateFileStorage storage = new ServiceStateFileStorage(new File(folder.getRoot(), "sim.dat"));
        assertEquals(1, check(storage, "250011234567890", true));

        assertEquals(1, check(storage, "250029876543210", false));
        FenvoRoPersistentState state = new FenvoRoPersistentState(storage);
        assertFalse(state.isValidState());
        assertFalse(state.isValidImsi("250029876543210"));
    }
}
