/*
 * Empty generic interface with one type parameter and no members.
 */
package com.belnezo.ecwebview;

interface ResultCallback<T> {
}
