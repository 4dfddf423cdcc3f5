package app.filter.ui;

import java.util.Locale;

import z4.z_2;

/**
 * Zero-pads numbers to two digits: 5 → "05", 12 → "12", and wider values stay unchanged. kind
 * affects only a, where 2 and any unlisted kind call target.c().
 */
public final class TwoDigitFormatter implements g5.c_2, z1.k_2, z_2
{
    public final int kind;

    public TwoDigitFormatter(int kind)
    {
        this.kind = kind;
    }

    @Override
    public String b(int fromValue) {
        // Uses the default locale, so the digits follow that locale's numbering system.
        return String.format(Locale.getDefault(), "%02d", fromValue);
    }

    @Override
    public void a(z1.j target, z1.l_2 state) {
        switch (kind) {
            case 3: {
                target.e(state);
                break;
            }
            case 4: {
                target.g(state);
                break;
            }
            case 5: {
                target.f(state);
                break;
            }
            case 6: {
                target.b();
                break;
            }
            case 2:
            default: {
                target.c();
                break;
            }
        }
    }
}
