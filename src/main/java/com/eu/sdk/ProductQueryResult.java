/*
 * Element type of the product lists passed to onProductQueryResult callbacks; it declares no
 * members.
 */
package com.eu.sdk;

public class ProductQueryResult {
}
