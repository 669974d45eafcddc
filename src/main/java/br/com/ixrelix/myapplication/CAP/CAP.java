/*
 * Plain serializable holder for one result row, with every field kept as text. CAPDAO creates and
 * fills one CAP per row, and CAPActivity lists them through toString. The running total set on the
 * last CAP is what CAPHelper shows as the grand total.
 */
package br.com.ixrelix.myapplication.CAP;

import java.io.Serializable;

public class CAP implements Serializable {

    private String Sacado,Referencia,forma,Vencimento,Valor,TotalCAP;

    public String getReferencia()   {  return this.Referencia;        }
    public String getSacado()       {  return this.Sacado;            }
    public String getVencimento()   {  return this.Vencimento;        }
    public String getValor()        {  return this.Valor;             }
    public String getForma()        {  return this.forma;             }
    public String getTotalCAP()     {  return this.TotalCAP;          }


    public void setReferencia(String Referencia)   { this.Referencia = Referencia;      }
    public void setSacado(String Sacado)           { this.Sacado = Sacado;              }
    public void setVencimento(String Vencimento)   { this.Vencimento = Vencimento;      }
    public void setValor(String Valor)             { this.Valor = Valor;                }
    public void setForma(String Forma)             { this.forma = Forma;                }
    public void setTotalCAP(String Total)          { this.TotalCAP = Total;             }


    @Override
    public String toString() {
        // Rearranges the trimmed due date by fixed character positions (8–9, then 5–6, then 0–3),
        // so a year-month-day text prints as day/month/year. A due date shorter than 10 characters
        // after trimming throws StringIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        return getReferencia() + "  " + getSacado() + " Venc.  " + getVencimento().trim().substring(8,10) + "/" + getVencimento().trim().substring(5,7) + "/" + getVencimento().trim().substring(0,4)  + " Valor R$ " + getValor() + " Forma " + getForma();

    }

}
