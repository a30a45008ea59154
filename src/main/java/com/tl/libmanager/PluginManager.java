/*
 * Builds a lazily created registry, one per process, that maps each Module value to an
 * implementation loaded by reflection from a fixed class name. Because of this, feature modules
 * need not be compile-time dependencies. The constructor fills the map once, and a class that
 * cannot be found or created is stored as null. getEntrance logs a warning whenever it hands back
 * such a null. Typed getters cast the entry, and the login and debug helpers forward to the main
 * app only when it loaded.
 */
package com.tl.libmanager;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager plugin;

    /**
     * Holds one key per Module value. A value is null when loading that module failed, so callers
     * must null-check what the getters return.
     */
    private HashMap<Module, ModuleEntrance> modules;

    private PluginManager() {
        modules = new HashMap<>();
        // Each module is tried on its own, so a missing class leaves the other entries usable.
        ModuleEntrance impInstance = getImpInstance("com.tl.cn2401.LibEntrance");
        modules.put(Module.MAIN, impInstance);

        ModuleEntrance tender = getImpInstance("com.cn2401.tendere.LibEntrance");
        modules.put(Module.TENDER, tender);

        ModuleEntrance demand = getImpInstance("com.tl.demand.LibEntrance");
        modules.put(Module.DEMAND, demand);

        ModuleEntrance pay = getImpInstance("com.tl.libpay.LibEntrance");
        modules.put(Module.PAY, pay);

        ModuleEntrance statistic = getImpInstance("com.js.libstatistic.LibEntrance");
        modules.put(Module.STATISTIC, statistic);

        ModuleEntrance message = getImpInstance("com.js.libmessage.LibEntrance");
        modules.put(Module.MESSAGE, message);

        ModuleEntrance tenderV2 = getImpInstance("com.cn2401.tenderv2.LibEntrance");
        modules.put(Module.TENDERV2, tenderV2);

        ModuleEntrance im = getImpInstance("com.js.im.LibEntrance");
        modules.put(Module.IM, im);

        ModuleEntrance newsEntrance = getImpInstance("com.tl.news.LibEntrance");
        modules.put(Module.NEWS, newsEntrance);

        ModuleEntrance auction = getImpInstance("com.tl.auction.LibEntrance");
        modules.put(Module.AUCTION, auction);

        ModuleEntrance contract = getImpInstance("com.tl.contract.LibEntrance");
        modules.put(Module.CONTRACT, contract);
    }

    /**
     * The method is synchronized so that two threads cannot both see null and build two
     * registries. All reflective loading runs inside the first call, and failures are never
     * retried.
     */
    public static synchronized PluginManager get() {
        if (plugin == null) {
            plugin = new PluginManager();
        }
        return plugin;
    }

    /**
     * Creates the named class through its no-argument constructor, and prints lookup or access
     * failures and returns null. The cast is unchecked, so a class that is not a ModuleEntrance
     * fails with ClassCastException where the constructor assigns the result.
     */
    private static <T> T getImpInstance(String implimate) {
        try {
            Class<?> clazz = Class.forName(implimate);
            if (clazz != null) {
                return (T) (clazz.newInstance());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public TenderEntrance getTenderEntrance() {
        // Each typed getter casts the stored entry, and a null entry passes through the cast as
        // null.
        return (TenderEntrance) getEntrance(Module.TENDER);
    }
    public TenderV2Entrance getTenderV2Entrance(){
        return (TenderV2Entrance) getEntrance(Module.TENDERV2);
    }
    public IMEntrance getImEntrance() {
        return (IMEntrance) getEntrance(Module.IM);
    }

    public MainAppInterface getMainAppEntrance() {
        return (MainAppInterface) getEntrance(Module.MAIN);
    }

    public DemandEntrance getDemandEntrance() {
        return (DemandEntrance) getEntrance(Module.DEMAND);
    }

    public PayEntrance getPayEntrance() {
        return (PayEntrance) getEntrance(Module.PAY);
    }

    public StatisticEntrance getStatisticEntrance() {
        return (StatisticEntrance) getEntrance(Module.STATISTIC);
    }

    public MessageEntrance getMessageEntrance() {
        return (MessageEntrance) getEntrance(Module.MESSAGE);
    }

    /**
     * Looks up the entry, then calls mountable(Module) only to log a warning when the entry is
     * null. The entry is returned either way.
     */
    public ModuleEntrance getEntrance(Module module) {
        ModuleEntrance entrance = modules.get(module);
        mountable(module);
        return entrance;
    }

    private boolean mountable(Object module) {
        if (module == null) {
            Log.e(TAG, "Related module mount failure");
            return false;
        }
        return true;
    }

    /**
     * Reports whether the module loaded. For example, it returns false and logs DEMAND if
     * com.tl.demand.LibEntrance was not found.
     */
    public boolean mountable(Module module) {
        if (modules.get(module) == null) {
            Log.w(TAG, "Related module（" + module.name() + "） mount failure");
            return false;
        }
        return true;
    }

    /**
     * Returns false without asking the main app when the context is null or the main entrance did
     * not load.
     */
    public boolean checkLogin(Context context) {
        if (context != null) {
            MainAppInterface mainInterface = getMainAppEntrance();
            if (mainInterface != null) {
                return mainInterface.checkLogin(context);
            }
        }
        return false;
    }

    public boolean checkLoginAndVipYear(Context context, String message) {
        MainAppInterface mainInterface = getMainAppEntrance();
        // Unlike checkLogin, this method forwards the context without checking it for null.
        return mainInterface != null && mainInterface.checkLoginAndVipYear(context, message);
    }

    public void requestUserInfo() {
        MainAppInterface mainInterface = getMainAppEntrance();
        if (mainInterface != null) {
            mainInterface.requestUserInfo();
        }
    }

    public boolean debuggable() {
        MainAppInterface mainInterface = getMainAppEntrance();
        if (mainInterface != null) {
            return mainInterface.debuggable();
        }
        return false;
    }

    /**
     * Registry keys, and the constructor stores an entry for each of these eleven values. NEWS,
     * AUCTION and CONTRACT have no typed getter.
     */
    public enum Module {
        MAIN, DEMAND, PAY, STATISTIC, MESSAGE, IM, TENDER, TENDERV2, NEWS, AUCTION, CONTRACT
    }
}
