/*
 * Declares an empty class with no fields or methods.
 */
package com.calrovex.radio_app.react.branch;

public class BranchPackage {
}
