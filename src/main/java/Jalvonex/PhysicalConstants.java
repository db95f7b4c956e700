/*
 * Holds public, mutable parameters ms, a, c, k and alpha, plus vacuum permeability (4π×10⁻⁷, SI
 * units).
 */
package Jalvonex;

public final class PhysicalConstants
{
  public double ms = 1.11E06D;
  public double aParam = 8.56D;
  public double c = 0.14D;
  public double k = 51.65D;
  public double alpha = 0.0000882D;
  public double vacuumPermeability = 1.2566370614359173E-006D;
  
  public PhysicalConstants() {}
}
