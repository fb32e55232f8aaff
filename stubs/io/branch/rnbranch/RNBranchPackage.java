package io.branch.rnbranch;

import com.facebook.react.shell.MainReactPackage;

/** Stand-in for react-native-branch. */
public class RNBranchPackage extends MainReactPackage {}
