/*
 * Holds one BaseApplication reference, set by the constructor and kept in a non-final,
 * package-visible field.
 */
package com.garritro;

final class ApplicationHolder
{
  BaseApplication app;

  public ApplicationHolder(BaseApplication application)
  {
    this.app = application;
  }
}
