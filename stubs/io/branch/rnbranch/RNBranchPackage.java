package io.branch.rnbranch;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for react-native-branch's package, whose JS modules build only against React Native. */
public class RNBranchPackage extends MainReactPackage {}
