package com.android.vending.billing;

import android.os.*;

/** Stand-in for Google Play's in-app billing interface, version 3. */
public interface IInAppBillingService extends IInterface {
  int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;
  Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
  Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException;
  Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

  abstract class Stub extends Binder implements IInAppBillingService {
    /**
     * Only casts, whereas an AIDL-generated stub wraps a remote binder in a proxy.
     */
    public static IInAppBillingService asInterface(IBinder obj) { return (IInAppBillingService) obj; }

    public IBinder asBinder() { return this; }
  }
}
