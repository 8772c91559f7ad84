/*
 * Describes one bank entry read from JSON through Gson's @SerializedName keys: an id, a name, a
 * list of card strings, a list of installment payments and a redeem flag. The constructor starts
 * both lists empty and the flag false, the setters may replace any of them, and getExpression
 * renders the whole entry as line-based text with one line per card and per installment.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BankData implements Serializable {

	private static final long serialVersionUID = -6984453228404191610L;

	//id
    @SerializedName("id")
    private int id;
    
    // name
    @SerializedName("name")
    private String name;
    
    // cards
    @SerializedName("cards")
    private ArrayList<String> cards;    
    
    // installments
    @SerializedName("installments")
    private ArrayList<CheckoutOrder.CheckoutPayment> installments;

    @SerializedName("redeem")
    private boolean isRedeem;

    public BankData(){
        cards = new ArrayList<String>();
        installments = new ArrayList<CheckoutOrder.CheckoutPayment>();
        isRedeem = false;
    }

    /* Getter */
    public int getId() {
        return id;
    }

    /* Setter */
    public void setId(int id) {
        this.id = id;
    }
    
    /* Getter */
    public String getName() {
        return name;
    }

    /* Setter */
    public void setName(String name) {
        this.name = name;
    }
    
    /* Getter */
    public ArrayList<String> getCards() {
        return cards;
    }

    /* Setter */
    public void setCards(ArrayList<String> value) {
        this.cards = value;
    }
    
    /* Getter */
    public ArrayList<CheckoutOrder.CheckoutPayment> getInstallments() {
        return installments;
    }

    /* Setter */
    public void setInstallments(ArrayList<CheckoutOrder.CheckoutPayment> value) {
        this.installments = value;
    }

    public boolean isRedeem() {
        return isRedeem;
    }

    public void setRedeem(boolean isRedeem) {
        this.isRedeem = isRedeem;
    }

    /**
     * Builds the text in a fixed order: id, name, each card, each installment's value, then the
     * redeem flag, with every line ending in a newline. For id 3, name X, cards [A, B] and no
     * installments, the result is Id:3, Name:X, two indented card lines and isRedeem:false; a null
     * name prints as null.
     */
    public String getExpression(){
        StringBuilder builder = new StringBuilder();
        builder.append("Id:").append(getId()).append("\n");
        builder.append("Name:").append(getName()).append("\n");
        ArrayList<String> cards = getCards();
        // The lists start empty, but a setter can set them to null, so each one is checked before
        // the loop; a null list adds no lines.
        if(cards != null){
            for(String card : cards){
                builder.append("  card:").append(card).append("\n");
            }
        }
        ArrayList<CheckoutOrder.CheckoutPayment> payments = getInstallments();
        if(payments != null){
            for(CheckoutOrder.CheckoutPayment payment : payments){
                builder.append("  payment.value:").append(payment.getValue()).append("\n");
            }
        }
        builder.append("isRedeem:").append(isRedeem()).append("\n");

        return builder.toString();
    }

}
