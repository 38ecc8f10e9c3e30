/*
 * Holds one bank's id and name for the spinner. bankId reads 0 and the name reads null until they
 * are set.
 */
package unnamed;

/**
 * One bank of the IFSC lookup's bank spinner. The spinner's ArrayAdapter shows toString(), the
 * bank's name.
 */
public class BankItem {
    private int bankId;
    private String bankName;

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * ArrayAdapter puts this string into each spinner row, so changing it changes what the user
     * sees and picks from.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
